/*
 * Stores bookkeepings in MASTER.ESCRITURACAO through plain JDBC: each operation takes a new
 * connection from the PersistenciaPVA singleton and closes it before returning. Writes go through
 * executar, which binds an Escrituracao's values in COLUNAS order; reads build one Escrituracao
 * per row with ler. Filtered listing turns each FiltroConsulta into one condition. Every
 * SQLException surfaces as ExcecaoBancoDados.
 */
package br.gov.serpro.sped.lanrenor.infra.persistencia;

import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumTipoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.descritor.EnumXmlDescritorEscrituracao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanrenor.ExcecaoBancoDados;
import lanrenor.FiltroConsulta;
import lanrenor.Repositorio;

/**
 * The bookkeepings of the master database. A filter's field names the column in camel case
 * ("estado" is ESTADO).
 */
public class RepositorioEscrituracao implements Repositorio<Escrituracao> {

	/**
	 * Nineteen columns whose order must match both the values array in executar and the nineteen
	 * placeholders in inserir and atualizar. ID is left out so the AUTO_INCREMENT column assigns
	 * it on insert.
	 */
	private static final String COLUNAS = "CNPJ, NOME_CONTRIBUINTE, DATA_INICIAL, DATA_FINAL, TIPO_ESCRITURACAO, ESTADO,"
			+ " LOCALIZACAO_ARQUIVO, HASH_ARQUIVO, HASH_ARQUIVO_DISCO, HASH_RECIBO, NOME_BD, ID_DESCRITOR, VERSAO_DESCRITOR,"
			+ " TAMANHO_SEM_ASSINATURA, NATUREZA_ESCRITURACAO, NUMERO_RECIBO_ANTERIOR, COD_SCP, METADADOS_VALIDACAO, HASH";

	@Override
	public List<Escrituracao> listarTodos() throws ExcecaoBancoDados {
		// An empty filter list adds no WHERE, so every row comes back, ordered by ID.
		return listarPorFiltros(new ArrayList<FiltroConsulta>());
	}

	@Override
	public List<Escrituracao> listarPorFiltros(List<FiltroConsulta> filtros) throws ExcecaoBancoDados {
		StringBuilder sql = new StringBuilder("SELECT ID, " + COLUNAS + " FROM MASTER.ESCRITURACAO");
		for (int i = 0; i < filtros.size(); i++) {
			// Only the first filter opens WHERE and the rest join with AND, so conditions never
			// combine with OR. The regex puts an underscore between a lowercase and an uppercase
			// letter, then everything is uppercased: "hashArquivoDisco" becomes
			// HASH_ARQUIVO_DISCO. Field and operator text go into the SQL string; only the value
			// is bound.
			sql.append(i == 0 ? " WHERE " : " AND ").append(filtros.get(i).getCampo().replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase())
					.append(' ').append(filtros.get(i).getOperador().getSql()).append(" ?");
		}
		List<Escrituracao> escrituracoes = new ArrayList<Escrituracao>();
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao();
				PreparedStatement consulta = conexao.prepareStatement(sql.append(" ORDER BY ID").toString())) {
			for (int i = 0; i < filtros.size(); i++) {
				// JDBC parameters count from 1, so filter i binds to index i + 1.
				consulta.setObject(i + 1, filtros.get(i).getValor());
			}
			ResultSet linhas = consulta.executeQuery();
			while (linhas.next()) {
				escrituracoes.add(ler(linhas));
			}
		} catch (SQLException e) {
			throw new ExcecaoBancoDados(e.getMessage(), e);
		}
		return escrituracoes;
	}

	@Override
	public void inserir(Escrituracao escrituracao) throws ExcecaoBancoDados {
		// Binds only the first nineteen values; the ID the database generates is not copied back
		// into the object.
		executar("INSERT INTO MASTER.ESCRITURACAO (" + COLUNAS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				escrituracao, false);
	}

	@Override
	public void atualizar(Escrituracao escrituracao) throws ExcecaoBancoDados {
		// H2's row-value form sets all nineteen columns at once; the twentieth parameter, the id,
		// fills WHERE ID = ?, so executar is told to bind it.
		executar("UPDATE MASTER.ESCRITURACAO SET (" + COLUNAS + ") = (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) WHERE ID = ?",
				escrituracao, true);
	}

	@Override
	public void excluir(Escrituracao escrituracao) throws ExcecaoBancoDados {
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao();
				PreparedStatement comando = conexao.prepareStatement("DELETE FROM MASTER.ESCRITURACAO WHERE ID = ?")) {
			// getId is unboxed, so an object without an id throws NullPointerException here.
			comando.setLong(1, escrituracao.getId());
			comando.execute();
		} catch (SQLException e) {
			throw new ExcecaoBancoDados(e.getMessage(), e);
		}
	}

	private void executar(String sql, Escrituracao e, boolean comId) throws ExcecaoBancoDados {
		// Order matches COLUNAS, with the id last so that only an update binds it; the dates
		// become java.sql.Date with the same milliseconds. Unset dates, type, state or descriptor
		// throw NullPointerException before any connection opens.
		Object[] valores = { e.getCnpj(), e.getNomeContribuinte(), new Date(e.getDataInicial().getTime()),
				new Date(e.getDataFinal().getTime()), e.getTipoEscrituracao().getCodigo(), e.getEstado().getCodigo(),
				e.getLocalizacaoArquivo(), e.getHashArquivo(), e.getHashArquivoDisco(), e.getHashRecibo(), e.getNomeBD(),
				e.getEnumXmlDescritorEscrituracao().getIdDescritor(), e.getVersaoDoDescritorEscrituracaoUtilizadoValidacao(),
				e.getTamanhoSemAssinatura(), e.getNaturezaEscrituracao(), e.getNumeroReciboAnterior(), e.getCod_scp(),
				e.getMetadadosValidacao(), e.getHash(), e.getId() };
		try (Connection conexao = PersistenciaPVA.getSingleton().abrirConexao();
				PreparedStatement comando = conexao.prepareStatement(sql)) {
			// The array holds 20 values; with comId false the loop stops at 19, so an insert binds
			// indexes 1 to 19 and an update 1 to 20.
			for (int i = 0; i < valores.length - (comId ? 0 : 1); i++) {
				comando.setObject(i + 1, valores[i]);
			}
			comando.execute();
		} catch (SQLException ex) {
			throw new ExcecaoBancoDados(ex.getMessage(), ex);
		}
	}

	private Escrituracao ler(ResultSet linha) throws SQLException {
		Escrituracao e = new Escrituracao();
		e.setId(linha.getLong("ID"));
		e.setCnpj(linha.getString("CNPJ"));
		e.setNomeContribuinte(linha.getString("NOME_CONTRIBUINTE"));
		// getDate returns null for a NULL column, so both dates must be stored for getTime to
		// succeed; the value is copied into a plain java.util.Date.
		e.setDataInicial(new java.util.Date(linha.getDate("DATA_INICIAL").getTime()));
		e.setDataFinal(new java.util.Date(linha.getDate("DATA_FINAL").getTime()));
		// getInt gives 0 for NULL, so a NULL type reads as ORIGINAL and a NULL state as EM_EDICAO;
		// a code with no constant gives null.
		e.setTipoEscrituracao(EnumTipoEscrituracao.get(linha.getInt("TIPO_ESCRITURACAO")));
		e.setEstado(EnumEstadoEscrituracao.get(linha.getInt("ESTADO")));
		e.setLocalizacaoArquivo(linha.getString("LOCALIZACAO_ARQUIVO"));
		e.setHashArquivo(linha.getString("HASH_ARQUIVO"));
		e.setHashArquivoDisco(linha.getString("HASH_ARQUIVO_DISCO"));
		e.setHashRecibo(linha.getString("HASH_RECIBO"));
		e.setNomeBD(linha.getString("NOME_BD"));
		// The int is boxed and picks get(Integer); an id of 1 gives EFD_CONTRIBUICOES.
		e.setEnumXmlDescritorEscrituracao(EnumXmlDescritorEscrituracao.get(linha.getInt("ID_DESCRITOR")));
		e.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(linha.getInt("VERSAO_DESCRITOR"));
		e.setTamanhoSemAssinatura(linha.getLong("TAMANHO_SEM_ASSINATURA"));
		// getObject keeps NULL as null, where getInt would give 0.
		e.setNaturezaEscrituracao((Integer) linha.getObject("NATUREZA_ESCRITURACAO"));
		e.setNumeroReciboAnterior(linha.getString("NUMERO_RECIBO_ANTERIOR"));
		e.setCod_scp(linha.getString("COD_SCP"));
		e.setMetadadosValidacao(linha.getString("METADADOS_VALIDACAO"));
		e.setHash(linha.getLong("HASH"));
		return e;
	}
}
