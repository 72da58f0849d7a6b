/*
 * Keeps one shared registry of service interfaces and controller classes. After services and
 * controllers are registered, iniciar must run before obterServico, because only iniciar fills the
 * service-to-controller map. obterServico then creates the mapped controller through its
 * no-argument constructor.
 */
package lanrenor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Binds each registered controller to the registered service its @Implementacao names; every
 * obterServico call gets a new controller instance.
 */
public class LocalizadorServico {

	private static final LocalizadorServico instancia = new LocalizadorServico();

	private final Set<Class<?>> servicos = new HashSet<Class<?>>();
	private final List<Class<?>> controladores = new ArrayList<Class<?>>();
	private final Map<Class<?>, Class<?>> implementacoes = new HashMap<Class<?>, Class<?>>();
	private final Map<String, Integer> modulos = new HashMap<String, Integer>();

	public static LocalizadorServico getInstancia() {
		return instancia;
	}

	public void registrarServico(Class<?> servico) {
		servicos.add(servico);
	}

	public void registrarControlador(Class<?> controlador) {
		controladores.add(controlador);
	}

	public void iniciar() {
		for (Class<?> controlador : controladores) {
			Implementacao implementacao = controlador.getAnnotation(Implementacao.class);
			// A controller fails the check if it lacks @Implementacao, names an unregistered
			// service, or does not implement that service. The first failure stops iniciar and
			// leaves the remaining controllers unbound.
			if (implementacao == null || !servicos.contains(implementacao.servico())
					|| !implementacao.servico().isAssignableFrom(controlador)) {
				throw FabricaExcecoes.criarExcecao("Controlador sem serviço registrado: " + controlador.getName());
			}
			// If two controllers implement the same service, the one registered later replaces the
			// earlier one.
			implementacoes.put(implementacao.servico(), controlador);
		}
	}

	public void registrarModulo(String modulo, int versao) {
		modulos.put(modulo, versao);
	}

	public <T> T obterServico(Class<T> servico) {
		Class<?> controlador = implementacoes.get(servico);
		if (controlador == null) {
			throw FabricaExcecoes.criarExcecao("Serviço não registrado: " + servico.getName());
		}
		try {
			// The cast cannot fail here, since iniciar checked that the controller implements the
			// service.
			return servico.cast(controlador.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw FabricaExcecoes.criarExcecao(e);
		}
	}
}
