/* Stand-in for the maker's VEP library (vepxml): the reader over a stream, up to an end offset (0: to the end). */
package br.gov.serpro.vepxml.nucleo.leitorescrituracao;

import br.gov.serpro.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.serpro.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.serpro.vepxml.nucleo.entidade.Registro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import lanrenor.CalculadorHash;
import lanrenor.ExcecaoLeituraEscrituracao;

public class LeitorArquivoHierarquicoInputStream implements LeitorEscrituracao {

	private final BufferedReader leitor;
	private final MessageDigest sha1;
	private final DescritorEscrituracao descritor;
	private final List<Registro> abertos = new ArrayList<Registro>();
	private long linha;

	public LeitorArquivoHierarquicoInputStream(InputStream entrada, DescritorEscrituracao descritor, long fim) {
		try {
			sha1 = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		InputStream limitada = fim > 0 ? new FluxoLimitado(entrada, fim) : entrada;
		this.leitor = new BufferedReader(new InputStreamReader(new DigestInputStream(limitada, sha1), StandardCharsets.ISO_8859_1));
		this.descritor = descritor;
	}

	@Override
	public Registro lerRegistro() throws ExcecaoLeituraEscrituracao {
		String texto;
		try {
			texto = leitor.readLine();
			if (texto == null) {
				leitor.close();
				return null;
			}
		} catch (IOException e) {
			throw new ExcecaoLeituraEscrituracao(e.getMessage(), e);
		}
		linha++;
		String[] partes = texto.split("\\|", -1);
		boolean delimitada = partes.length > 2 && partes[0].isEmpty() && partes[partes.length - 1].isEmpty();
		String[] valores = new String[delimitada ? partes.length - 2 : 1];
		System.arraycopy(partes, delimitada ? 1 : 0, valores, 0, valores.length);
		MetadadosRegistro metadados = delimitada ? descritor.getMetadadosRegistro(valores[0]) : null;
		if (metadados == null) {
			return new Registro(null, valores, null, linha);
		}
		// The parent is the last open record of the parent's kind; the records opened after it close.
		int posicaoPai = abertos.size() - 1;
		while (posicaoPai >= 0 && !abertos.get(posicaoPai).getReg().equals(metadados.getPai())) {
			posicaoPai--;
		}
		if (metadados.getPai() != null && posicaoPai < 0) {
			return new Registro(metadados, valores, null, linha);
		}
		abertos.subList(posicaoPai + 1, abertos.size()).clear();
		Registro registro = new Registro(metadados, valores, posicaoPai < 0 ? null : abertos.get(posicaoPai), linha);
		abertos.add(registro);
		return registro;
	}

	@Override
	public String getHashSha1() {
		return CalculadorHash.paraHexadecimal(sha1.digest());
	}

	private static class FluxoLimitado extends java.io.FilterInputStream {
		private long restante;

		FluxoLimitado(InputStream entrada, long limite) {
			super(entrada);
			this.restante = limite;
		}

		@Override
		public int read() throws IOException {
			if (restante <= 0) {
				return -1;
			}
			restante--;
			return super.read();
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			if (restante <= 0) {
				return -1;
			}
			int lidos = super.read(b, off, (int) Math.min(len, restante));
			restante -= Math.max(lidos, 0);
			return lidos;
		}
	}
}
